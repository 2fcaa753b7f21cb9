/*
 * Wraps any non-null object as a Key whose equality and hash come from the wrapped object. Its
 * digest input comes from the wrapped object's toString, encoded with CHARSET.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
   public final Object key;

   public ObjectKey(Object key) {
      // Null is rejected here, so the methods below never check for it.
      this.key = Preconditions.checkNotNull(key);
   }

   @Override
   public void updateDiskCacheKey(MessageDigest messageDigest) {
      messageDigest.update(this.key.toString().getBytes(CHARSET));
   }

   @Override
   public boolean equals(Object o) {
      if (o instanceof ObjectKey) {
         ObjectKey other = (ObjectKey)o;
         return this.key.equals(other.key);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.key.hashCode();
   }

   @Override
   public String toString() {
      return "ObjectKey{object=" + this.key + '}';
   }
}
