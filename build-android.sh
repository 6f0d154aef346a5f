#!/usr/bin/env bash
# build-android.sh TARGET_DIR FRAMEWORK_RES_APK
# Run by Maven (generate-sources) after copy-dependencies put the AARs into TARGET_DIR/aar/main
# (the app's) and TARGET_DIR/aar/test (test-only). It
#   1. unzips each AAR and its classes.jar into TARGET_DIR/classes (or test-classes);
#   2. runs aapt over src/main/res plus every library res/ (overlays), the assets and the manifest:
#      R.java for the app and each library package with resources, and TARGET_DIR/resources.ap_;
#   3. writes com/android/tools/test_config.properties, by which Robolectric finds the manifest
#      and the resource APK.
# Needs: unzip, aapt (Debian packages unzip, aapt, android-framework-res).
set -euo pipefail
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }

target=$1
framework=$2
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }
basedir=$(cd "$(dirname "$0")" && pwd)
manifest=$basedir/src/main/AndroidManifest.xml
resdir=$basedir/src/main/res
assets=$basedir/src/main/assets
gen=$target/generated-sources/aapt

rm -rf "$gen"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

explode() { # $1: folder holding *.aar files, $2: classes output folder
  local aar dir jar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip -q -o "$jar" -d "$2"
      fi
    done
  done
}
explode "$target/aar/main" "$target/classes"
explode "$target/aar/test" "$target/test-classes"

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

res_args=(-S "$resdir")
packages=()
for dir in "$target"/aar/main/*/; do
  if [ -n "$(ls -A "${dir}res" 2>/dev/null)" ]; then
    res_args+=(-S "${dir}res")
    packages+=("$(manifest_package "${dir}AndroidManifest.xml")")
  fi
done
extra_packages=$(printf '%s\n' "${packages[@]}" | sort -u | paste -s -d : -)

asset_args=()
if [ -d "$assets" ]; then asset_args=(-A "$assets"); fi

aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$framework" \
  --extra-packages "$extra_packages" \
  -J "$gen" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$(manifest_package "$manifest")
PROPS
