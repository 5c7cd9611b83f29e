#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. the sources that compile: src/main/java less build/excluded-sources.txt, plus the stand-ins in stubs/app;
#  2. every AAR unpacked: its classes into target/classes (target/test-classes for test-only AARs), its res for aapt;
#  3. aapt makes R for the app, the SDK packages and each library package, and the resource apk Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/src-included"; mkdir -p "$t/src-included"
excl=$(grep -v '^\s*\(#\|$\)' "$base/build/excluded-sources.txt" | sed 's/\s*#.*//' || true)
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' |
  grep -vxF -f <(printf '%s\n' "$excl" | sed '/^$/d'; echo '//none//') | tar -cf - -T - | tar -xf - -C "$t/src-included")
(cd "$base/stubs/app" && tar -cf - .) | tar -xf - -C "$t/src-included"

unpack() { # $1 aar dir, $2 classes dir
  mkdir -p "$t/aar" "$2"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$t/aar/$n
    [ -d "$d" ] && continue
    mkdir -p "$d"; (cd "$d" && unzip -qo "$a")
    [ -f "$d/classes.jar" ] && (cd "$2" && unzip -qo "$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && (cd "$2" && unzip -qo "$j"); done
    :
  done
}
unpack "$t/aars" "$t/classes"
mkdir -p "$t/aars-test"
for a in "$t"/aars-test/*.aar; do [ -e "$a" ] && [ -e "$t/aars/$(basename "$a")" ] && rm -f "$a"; done
unpack "$t/aars-test" "$t/test-classes"

res=(-S "$base/src/main/res"); pk=(at.privatra.sdk.ui at.privatra.sdk.token at.privatra.sdk.bluetooth)
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk+=("$p")
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$(IFS=:; echo "${pk[*]}")" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" -I "$fw" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" "$t/resources.ap_" \
  > "$t/test-classes/com/android/tools/test_config.properties"
