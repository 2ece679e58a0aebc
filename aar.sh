#!/bin/sh
# Build step (run by Maven in generate-sources): Maven puts no AAR on a class path, so this unpacks the
# AARs that copy-dependencies left in $1/aar, puts their classes into $1/classes (test ones into
# $1/test-classes), and links the app's and the AARs' resources with Debian's aapt, which writes R.
set -e
t=$1
res= pkgs=
for a in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
  d=$t/aar/x/$(basename "$a" .aar)
  out=$t/classes
  case $a in */aar/test/*) out=$t/test-classes ;; esac
  rm -rf "$d" && mkdir -p "$d" "$out" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi; done
  if [ "$out" = "$t/classes" ] && [ -d "$d/res" ]; then
    # aapt1 reads neither <id name=".."/> nor the API 31 attribute android:lStar.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res --extra-packages "${pkgs#:}" -J "$t/generated-sources/r" -F "$t/tms1.ap_"
