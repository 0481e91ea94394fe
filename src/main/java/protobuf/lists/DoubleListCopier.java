/*
 * Returns a mutable copy of a DoubleList with the requested capacity via mutableCopyWithCapacity.
 */
package protobuf.lists;

import com.google.protobuf.Internal;

public final class DoubleListCopier {
    public static Internal.ProtobufList copyWithCapacity(Internal.DoubleList doubleList, int i) {
        return doubleList.mutableCopyWithCapacity(i);
    }
}
