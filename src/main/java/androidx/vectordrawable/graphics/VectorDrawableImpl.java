package androidx.vectordrawable.graphics;

/**
 * Abstract subclass that adds nothing to the shared vector drawable base.
 */
public abstract class VectorDrawableImpl extends BaseVectorDrawable {
}
