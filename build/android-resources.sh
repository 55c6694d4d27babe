#!/usr/bin/env bash
# Unpacks the support-library AARs that Maven copied into $1/aar and runs Debian's aapt on the app's
# resources and theirs: R.java into $1/generated-sources/r, the resource apk into $1/resources.ap_.
set -euo pipefail
target=$1 framework=$2
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/tmp"
res=(-S src/main/res) packages=()
for scope in main test; do
  out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
  while IFS= read -r aar; do
    rel=${aar#"$target/aar/$scope/"}
    dir=$target/aar-unpacked/$scope/${rel//\//_}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done < <(find "$target/aar/$scope" -name '*.aar' 2>/dev/null | sort)
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -A src/main/assets -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
