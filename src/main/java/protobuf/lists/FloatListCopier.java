/*
 * Returns a mutable copy of a FloatList with the requested capacity via mutableCopyWithCapacity.
 */
package protobuf.lists;

import com.google.protobuf.Internal;

public final class FloatListCopier {
    public static Internal.ProtobufList copyWithCapacity(Internal.FloatList floatList, int i) {
        return floatList.mutableCopyWithCapacity(i);
    }
}
