#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (working dir = project basedir), after
# maven-dependency-plugin copied every AAR dependency to target/aar/<groupId>.<artifactId>-<version>.aar.
#  1. installs aapt + framework-res.apk (+ unzip) from Debian if missing (needs root),
#  2. puts each AAR's classes.jar (and libs/*.jar) into target/classes,
#  3. aapt: src/main/res + every AAR's res/ -> R.java (app + library packages) and target/resources.ap_,
#  4. writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
set -euo pipefail
T=$(cd "${1:-target}" && pwd)
B=$(pwd)
FW=/usr/share/android-framework-res/framework-res.apk

need=""
command -v aapt  >/dev/null || need="$need aapt"
[ -f "$FW" ]                || need="$need android-framework-res"
command -v unzip >/dev/null || need="$need unzip"
if [ -n "$need" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi

mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; unzip -q "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ -d "$B/src/main/assets" ] && res+=(-A "$B/src/main/assets")

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
PROPS
