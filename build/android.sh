#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin in generate-sources.
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar-files
#     (compile scope) and target/test-aar-files (test scope) into one folder per AAR,
#  2. puts each AAR's classes.jar (+ libs/*.jar) into target/classes resp.
#     target/test-classes, so javac and surefire see them,
#  3. links src/main/res with the AARs' res/ using aapt: R.java for the app and
#     every library package (target/generated-sources/r) and the binary resource
#     APK Robolectric loads (target/resources.ap_), with src/main/assets in it.
# Usage: build/android.sh <project basedir> <build directory>   (absolute paths)
set -euo pipefail
base=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk

unpack_aars() { # <folder of .aar files> <folder for unpacked AARs> <classes folder>
  local src=$1 dst=$2 classes=$3 aar d j
  rm -rf "$dst"
  mkdir -p "$dst" "$classes"
  for aar in "$src"/*.aar; do
    [ -f "$aar" ] || continue
    d="$dst/$(basename "$aar" .aar)"
    unzip -qq -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$classes"; fi
    done
  done
}

unpack_aars "$out/aar-files" "$out/aars" "$out/classes"
unpack_aars "$out/test-aar-files" "$out/test-aars" "$out/test-classes"

res_args=()
pkgs=()
for d in "$out"/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "${d%/}/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"
