#!/usr/bin/env bash
# Resources step of the Maven build (generate-sources): puts the AARs' classes on the class path
# (target/classes), has Debian's aapt make R for the app and for each AAR with resources, and writes
# the resources APK and the test_config.properties that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for a in $t/aar/*.aar $t/aar-test/*.aar; do d=${a%.aar}; mkdir -p "$d"; unzip -qo "$a" -d "$d"; done
for d in $t/aar/*/; do
  if [ -s "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes -x "META-INF/*"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for d in $t/aar-test/*/; do unzip -qo "$d/classes.jar" -d $t/test-classes; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$fw" \
  ${extra:+--extra-packages "$extra"} \
  -J $t/generated-sources/r -F $t/ldriver-res.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/ldriver-res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.fennevex.ldriver
P
