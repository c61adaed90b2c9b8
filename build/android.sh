#!/usr/bin/env bash
# Android steps of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. copies src/main/java, less the files named in build/left-out.txt, into target/main-sources;
#  2. unpacks the AARs that maven-dependency-plugin copied to target/aars: classes into target/classes,
#     res folders and packages for aapt;
#  3. runs Debian's aapt: R classes for the app's package and every package the code takes R from
#     (target/generated-sources/r), and the resource APK that Robolectric reads;
#  4. writes com/android/tools/test_config.properties (target/robolectric, on the test class path).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

# 1. sources in the build
rm -rf "$target/main-sources"
mkdir -p "$target/main-sources"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
  | grep -vxF -f <(grep -v '^\s*\(#\|$\)' "$base/build/left-out.txt" | sed 's/\s*$//') \
  | xargs -r cp -p --parents -t "$target/main-sources")

# 2. AARs
mkdir -p "$target/classes" "$target/aar"
res_dirs=()
packages=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes"; done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 3. aapt: the app's res first (it wins), then the libraries'
extra=$(printf '%s\n' "${packages[@]}" $(grep -v '^\s*\(#\|$\)' build/r-packages.txt) | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/robolectric/com/android/tools" "$target/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$target/assets/"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -A "$target/assets" -F "$target/robolectric/resources.ap_"

# 4. Robolectric's view of the resources
cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/robolectric/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.brivitro.starunion.starKnight
PROPS
