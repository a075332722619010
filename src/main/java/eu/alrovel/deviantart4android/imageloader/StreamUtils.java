package eu.alrovel.deviantart4android.imageloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

	/**
	 * Copies in 1024-byte chunks until end of stream. A read or write error stops the copy and is
	 * thrown to the caller, leaving the bytes written so far. Neither stream is closed here.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		final int BUFFER_SIZE= 1024;
		byte[] buffer = new byte[BUFFER_SIZE];
		int bytesRead;
		
		while(true) {
			bytesRead = input.read(buffer, 0, BUFFER_SIZE);
			if(bytesRead == -1) {
				break;
			}
			output.write(buffer, 0, bytesRead);
		}
	}

}
