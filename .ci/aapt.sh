#!/usr/bin/env bash
# Build step run by pom.xml in generate-sources: unpacks each AAR, puts its classes into
# target/classes, makes the R classes and the resource APK with Debian's aapt, and writes
# the test_config.properties through which Robolectric loads them.
set -euo pipefail
target=$1 framework=$2
base=$(pwd)
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=() extra=(com.calravia.stu com.oblerel.publiclib)
tr ':' '\n' < "$target/aars.txt" | while read -r file; do
  dir="$target/aars/$(basename "$(dirname "$(dirname "$(dirname "$file")")")")-$(basename "$file" .aar)"
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done
for aar in "$target"/aars/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' >/dev/null || [ $? = 11 ]; fi
  done
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    res+=(-S "$aar"res)
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" -I "$framework" \
  --custom-package com.lc.tgxm --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.lc.tgxm
PROPS
