/*
 * Reads all of standard input as bytes, decodes them with StringDecoder, and prints the resulting
 * text.
 */
import ru.dalvibex.ref.enkken.free.StringDecoder;

public class Decode {

	public static void main (String[] args) throws Exception {
		System.out.println(new StringDecoder().decode(System.in.readAllBytes()));
	}

}
