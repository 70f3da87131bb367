#!/usr/bin/env bash
# Unpacks each AAR, builds R (for the app and every AAR that has resources) and the resource apk
# with Debian's aapt, puts each AAR's classes into target/classes, and tells Robolectric where the
# binary resources are. Called by the build (pom.xml) with: <target dir> <framework-res.apk>.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# Each AAR is unpacked into its own folder, named after its path in the repository layout.
for file in $(find "$target/aar-files" -name '*.aar'); do
    dir=$target/aar/${file#"$target/aar-files/"}
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
done

res_args=()
packages=()
for manifest in $(find "$target/aar" -name AndroidManifest.xml | sort); do
    dir=$(dirname "$manifest")
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
    fi
done

extra=()
[ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$gen" -F "$target/resources.ap_" "${extra[@]}"

# aapt writes a Manifest.java for each package; src/main/java/jn/app/dabbomoney/Manifest.java is
# that class already.
find "$gen" -name Manifest.java -delete

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=jn.app.dabbomoney
PROPS
