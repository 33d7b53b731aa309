/*
 * Reads and writes a VersionedParcel on top of an Android Parcel, framing each field as a header
 * of two ints, a byte length and the field id, followed by the field's payload. Writers call
 * setOutputField to open a field, write values through the write methods, and closeField backfills
 * the length. Readers call readField, which hops from header to header using those lengths until
 * the wanted id turns up. Sub-parcels share the same Parcel and method caches but keep their own
 * window and field state.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class VersionedParcelParcel extends VersionedParcel {
    private final int mDataEnd;
    private final int mDataStart;
    /**
     * Id from the most recently read header; -1 until readField has read one.
     */
    private int mCurrentKey = -1;
    /**
     * Id of the field being written; -1 until setOutputField first runs, and closeField leaves it
     * set.
     */
    private int mOpenKey = -1;
    private final Parcel mParcel;
    /**
     * Absolute parcel position of the next unread field header.
     */
    private int mPosition = 0;
    private final String mPrefix;
    /**
     * Maps each opened field id to the parcel position of its length placeholder; opening the same
     * id again overwrites the entry.
     */
    private final SparseIntArray mOffsets = new SparseIntArray();

    VersionedParcelParcel(Parcel parcel) {
        // Starts at the parcel's current position and uses its current data size as the end of the
        // window, with empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    @Override
    public void writeInt(int v) {
        mParcel.writeInt(v);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        mParcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String text) {
        mParcel.writeString(text);
    }

    // Writes the length of the currently open field back into its header.
    @Override
    public void closeField() {
        int key = mOpenKey;
        if (key >= 0) {
            int offset = mOffsets.get(key);
            // The length counts from the start of the header, so it includes both header ints: a
            // field opened at 100 holding one int ends at 112 and records 12, which readField adds
            // to the header position to reach the next header.
            int pos = mParcel.dataPosition();
            mParcel.setDataPosition(offset);
            mParcel.writeInt(pos - offset);
            // Restores the write position so later writes append after the payload instead of
            // overwriting it.
            mParcel.setDataPosition(pos);
        }
    }

    @Override
    protected VersionedParcel createSubParcel() {
        // The child window ends at the outer end while no header has been read, otherwise at the
        // start of the next unread header.
        return new VersionedParcelParcel(mParcel, mParcel.dataPosition(), mPosition == mDataStart ? mDataEnd : mPosition, mPrefix + "  ", mReadCache, mWriteCache, mParcelizerCache);
    }

    @Override
    public boolean readBoolean() {
        return mParcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int len = mParcel.readInt();
        // A length of -1 marks null, matching writeByteArray.
        if (len < 0) {
            return null;
        }
        byte[] bytes = new byte[len];
        mParcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(mParcel);
    }

    // Skips forward over field headers until the requested field id is reached.
    @Override
    public boolean readField(int fieldId) {
        // Each pass reads the header at mPosition, leaves the parcel at that field's payload and
        // moves mPosition past the field; the key check runs before the next hop, so a match
        // returns with the payload ready to read.
        while (mPosition < mDataEnd) {
            int currentKey = mCurrentKey;
            if (currentKey == fieldId) {
                return true;
            }
            // Stops early when the current key's decimal text sorts after the requested id's, e.g.
            // key 5 against requested 3 compares "5" with "3" and returns false.
            if (String.valueOf(currentKey).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            mParcel.setDataPosition(mPosition);
            int size = mParcel.readInt();
            mCurrentKey = mParcel.readInt();
            mPosition += size;
        }
        // Reached once the window's last header has been read, so a match on that final field
        // still returns true.
        return mCurrentKey == fieldId;
    }

    @Override
    public int readInt() {
        return mParcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // This class's class loader resolves the stored parcelable's class.
        return mParcel.readParcelable(VersionedParcelParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return mParcel.readString();
    }

    @Override
    public void setOutputField(int fieldId) {
        // Finishes the previous field first so its length is fixed before the next header begins.
        closeField();
        mOpenKey = fieldId;
        mOffsets.put(fieldId, mParcel.dataPosition());
        // Placeholder length that closeField overwrites; the last field keeps 0 until closeField
        // runs.
        mParcel.writeInt(0);
        mParcel.writeInt(fieldId);
    }

    @Override
    public void writeBoolean(boolean value) {
        mParcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            mParcel.writeInt(bytes.length);
            mParcel.writeByteArray(bytes);
            return;
        }
        mParcel.writeInt(-1);
    }

    @Override
    protected void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, mParcel, 0);
    }

    private VersionedParcelParcel(Parcel parcel, int dataStart, int dataSize, String prefix, ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> readClasses) {
        super(readMethods, writeMethods, readClasses);
        mParcel = parcel;
        mDataStart = dataStart;
        // dataSize is used as an absolute end position, compared directly with mPosition.
        mDataEnd = dataSize;
        mPosition = dataStart;
        mPrefix = prefix;
    }
}
