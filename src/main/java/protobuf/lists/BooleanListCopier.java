/*
 * Returns a mutable copy of a BooleanList with the requested capacity via mutableCopyWithCapacity.
 */
package protobuf.lists;

import com.google.protobuf.Internal;

public final class BooleanListCopier {
    public static Internal.ProtobufList copyWithCapacity(Internal.BooleanList booleanList, int i) {
        return booleanList.mutableCopyWithCapacity(i);
    }
}
