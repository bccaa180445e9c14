/*
 * Builds a byte array lazily through the subclass's createBytes and holds it only weakly, so a
 * later getBytes call rebuilds it after collection.
 */
package app.bytecache;

import java.lang.ref.WeakReference;

public abstract class CachedBytes extends BaseBytes {
   public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<byte[]>(null);

   public WeakReference<byte[]> cache = EMPTY_REF;

   public CachedBytes(byte[] bytes) {
      super(bytes);
   }

   public abstract byte[] createBytes();

   // The bytes are only weakly held and are recreated once collected.
   @Override
   public final byte[] getBytes() {
      // The lock makes the null check and the rebuild one step, so two threads never build at the
      // same time.
      synchronized (this) {
         byte[] b = cache.get();
         if (b == null) {
            cache = new WeakReference<byte[]>(b = createBytes());
         }
         return b;
      }
   }
}
