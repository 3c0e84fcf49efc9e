#!/bin/bash
# Unpack the AARs copied by maven-dependency-plugin, compile all resources with
# Debian's aapt, spill each AAR's classes into the class output folders, and
# tell Robolectric where the compiled resources are.
# Usage: aar.sh <target-dir> <AndroidManifest.xml> <app res dir> <app assets dir>
set -euo pipefail
T=$1 MANIFEST=$2 RES=$3 ASSETS=$4
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
S=() PKGS=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$out"
    done
    [ $scope = main ] || continue
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && S+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" -S "$RES" "${S[@]}" -A "$ASSETS" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# Robolectric reads this instead of the Android Gradle plugin's output
mkdir -p "$T/test-classes/com/android/tools"
echo "android_resource_apk=$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
