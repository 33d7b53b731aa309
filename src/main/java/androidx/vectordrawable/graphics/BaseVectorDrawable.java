/*
 * Empty abstract Drawable subclass that the vector drawable types in this package extend.
 */
package androidx.vectordrawable.graphics;

import android.graphics.drawable.Drawable;

abstract class BaseVectorDrawable extends Drawable {
}
