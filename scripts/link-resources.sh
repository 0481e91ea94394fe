#!/usr/bin/env bash
# Build step (Maven's generate-sources): joins the unpacked AARs to the build.
# - every AAR (copied into target/aar by Maven) is unpacked; its classes.jar and libs/*.jar go into target/classes, where javac and the tests find them;
# - Debian's aapt links src/main/res with every AAR's res/ against API 29 into target/resources.ap_ and writes R
#   for the app and for each library package into target/generated-sources/r, with BuildConfig;
# - Robolectric is pointed at that package and the manifest (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
# unpack each AAR copied by Maven (target/aar/NAME.aar -> target/aar/NAME/), and its jars into target/classes
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    # aapt (v1) reads neither <id name=".."/> nor a format on a framework attribute: write them its way,
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:\([^"]*\)"|<attr name="android:\1"|g' {} + 2>/dev/null || true
    # nor an id that a layout names before it declares it
    find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's|"@id/|"@+id/|g' {} + 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' -d "$target/classes" 2>/dev/null || true
    done
  fi
done

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
  # the old support library's resources are androidx.core's under the same names: link them once
  grep -q 'package="android\.support\.' "$dir/AndroidManifest.xml" 2>/dev/null && skip=1 || skip=0
  [ -d "$dir/res" ] && [ $skip = 0 ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# the player SDK pieces in the tree read R from their own packages too
packages+=(com.longtailvideo.jwplayer com.longtailvideo.jwplayer.common)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'pt.iol.bigbrother' | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

# BuildConfig, as Android's build writes it (this build is a debug build)
mkdir -p "$target/generated-sources/r/pt/iol/bigbrother"
cat > "$target/generated-sources/r/pt/iol/bigbrother/BuildConfig.java" <<JAVA
package pt.iol.bigbrother;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String BUILD_TYPE = "debug";
}
JAVA

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=pt.iol.bigbrother
PROPS
