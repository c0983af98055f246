#!/bin/bash
# Unpacked AARs (target/aar/*): their classes go to target/classes; their res and the app's go through aapt,
# which writes R.java for the app, the Mobi SDK and each library package, and the resource apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target; gen=$out/generated-sources/r; mkdir -p "$gen" "$out/classes/com/android/tools"
res=(-S src/main/res); extra=(com.fentalix.mobiadsdk)
for file in "$out"/aar/*.aar; do
  aar=${file%.aar}; rm -rf "$aar"; mkdir -p "$aar"; unzip -qo "$file" classes.jar 'res/*' AndroidManifest.xml -d "$aar" 2>/dev/null || true
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d "$out/classes" 2>/dev/null || true
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra+=("$pkg")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
cat > "$out/classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.teldatec.gzbfb
P
