#!/usr/bin/env bash
# Runs Debian's aapt over the app's res/ and each unpacked library's res/ (against API 29's
# framework-res.apk): writes R.java for the app, every library and com.example.basemodule (its
# MainActivity) to $2, the resource APK that Robolectric loads to $1/resources.ap_, Robolectric's
# test_config.properties to $1/test-config, and the host stand-in for the app's native library
# "ucrop" to $1/native.
# Usage: aapt.sh <app target dir> <generated R dir>
set -euo pipefail
target=$1 gen=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$root/aars/target/aar
framework=/usr/share/android-framework-res/framework-res.apk
args=(-S "$root/src/main/res")
for res in "$aars"/*/res; do args+=(-S "$res"); done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
mkdir -p "$gen" "$target/test-config/com/android/tools" "$target/native"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  --extra-packages "$(paste -sd: "$aars/packages"):com.example.basemodule" -I "$framework" -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.valtelor.eraser.remover.photo.layers.editor
PROPS
echo 'void ucrop_stand_in(void) {}' > "$target/native/ucrop.c"
gcc -shared -fPIC -o "$target/native/libucrop.so" "$target/native/ucrop.c"
