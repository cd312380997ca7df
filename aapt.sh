#!/bin/bash
# Unpacks each AAR's classes into the build's classes folder and makes R and the resource package with aapt.
# Usage: bash aapt.sh [build dir]   (default: target)
set -e
t=$(realpath -m "${1:-target}")
mkdir -p $t/classes $t/generated-sources/r src/main/assets
res=() pkgs=()
for a in $t/aar/*.aar; do d=$t/aar/$(basename "$a" .aar); [ -d "$d" ] || unzip -qo "$a" -d "$d"; done
for d in $t/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "$d/classes.jar" -x 'META-INF/*')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$extra"
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.valvora.accessory
P
