/*
 * Returns a mutable LongList copy with the requested capacity via mutableCopyWithCapacity.
 */
package protobuf.lists;

import com.google.protobuf.Internal;

public final class LongListCopier {
    public static Internal.ProtobufList copyWithCapacity(Internal.LongList longList, int i) {
        return longList.mutableCopyWithCapacity(i);
    }
}
