/*
 * Value holder for a screen fit (screen size, offset and scale), plus static helpers that turn an
 * object into GZIP-compressed Java serialization bytes and read such a stream back.
 */
package persistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class FitResult {
	public int screenWidth, screenHeight, offsetX, offsetY;
	public float scale;

	public FitResult() {
	}

	public FitResult(int screenWidth, int screenHeight, int offsetX, int offsetY, float scale) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.scale = scale;
	}

	public static Object readCompressed(InputStream byteStream) throws IOException, ClassNotFoundException {
		 GZIPInputStream gis = new GZIPInputStream(byteStream);
		 ObjectInputStream ois = new ObjectInputStream(gis);
		 // The object's class must be resolvable here, or readObject throws
		 // ClassNotFoundException.
		 return ois.readObject();
	}

	private static void writeCompressed(Object object, OutputStream byteStream) throws IOException {
		GZIPOutputStream gos = new GZIPOutputStream(byteStream);
		ObjectOutputStream oos = new ObjectOutputStream(gos);
		oos.writeObject(object);
		// finish writes the GZIP trailer without closing byteStream, so the in-memory buffer can
		// still be read afterwards.
		gos.finish();
	}

	public static byte[] serialize(Object object) throws IOException {
		// The object and everything it references must be Serializable, or writeObject throws.
		return serializeToStream(object).toByteArray();
	}

	private static ByteArrayOutputStream serializeToStream(Object object) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		writeCompressed(object, bos);
		return bos;
	}

}
