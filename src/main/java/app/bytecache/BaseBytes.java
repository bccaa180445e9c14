/*
 * Keeps the byte array passed in and returns that same array.
 */
package app.bytecache;

public abstract class BaseBytes {
   public final byte[] bytes;

   public BaseBytes(byte[] bytes) {
      this.bytes = bytes;
   }

   public byte[] getBytes() {
      return bytes;
   }
}
