#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the aars' classes, makes R and the
# resource package with aapt, and writes Robolectric's test_config.properties.
# Usage: android-res.sh <build dir>
set -euo pipefail
D=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$D/classes" "$D/test-classes/com/android/tools" "$D/generated-sources/r" "$D/aars/x"
res_args=(); pkgs=()
unpack() { # aar, classes dir
  local x="$D/aars/x/$(basename "$1" .aar)"
  rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$1" -d "$x"
  for j in "$x/classes.jar" "$x"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  UNPACKED=$x
}
for a in "$D"/aars/main/*.aar; do
  unpack "$a" "$D/classes"
  if [ -d "$UNPACKED/res" ] && [ -n "$(ls -A "$UNPACKED/res")" ]; then
    res_args+=(-S "$UNPACKED/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$UNPACKED/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$D"/aars/test/*.aar; do
  [ -f "$a" ] && unpack "$a" "$D/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$D/generated-sources/r" -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -F "$D/resources.ap_"
cat > "$D/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$D/resources.ap_
android_custom_package=com.telnebex.trafficpolice
P
