/*
 * Returns a mutable IntList copy with the requested capacity via mutableCopyWithCapacity.
 */
package protobuf.lists;

import com.google.protobuf.Internal;

public final class IntListCopier {
    public static Internal.ProtobufList copyWithCapacity(Internal.IntList intList, int i) {
        return intList.mutableCopyWithCapacity(i);
    }
}
