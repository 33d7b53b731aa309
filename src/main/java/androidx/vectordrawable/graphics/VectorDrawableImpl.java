package androidx.vectordrawable.graphics;

/**
 * Concrete subclass that adds nothing to the shared vector drawable base.
 */
public class VectorDrawableImpl extends BaseVectorDrawable {
}
