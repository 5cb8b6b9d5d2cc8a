#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AARs, puts their classes on the class
# paths, makes their resources readable by Debian's aapt v1 and compiles the R classes and the
# resource APK that Robolectric loads.
# Arguments: target dir, manifest package, main AARs (path list), test-only AARs (path list).
set -euo pipefail
target=$1; package=$2; main_aars=${3:-}; test_aars=${4:-}
here=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() {  # $1 = aar, $2 = folder its classes go to; prints the unpacked folder
  local aar=$1 dir
  dir=$aars/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then  # aapt2 forms that aapt v1 does not take
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
  echo "$dir"
}

# Libraries made for the support library are jetified first (build/Jetify.java; its jars are
# copied to target/jetifier by the pom) and used in their androidx form.
IFS=':' read -r -a list <<< "$main_aars"
jetify_args=()
for i in "${!list[@]}"; do
  case "${list[$i]}" in
    */com/afollestad/*|*/me/zhanghai/*|*/com/h6ah4i/*|*/com/bignerdranch/*)
      out=$target/jetified/$(basename "${list[$i]}")
      [ -f "$out" ] || jetify_args+=("${list[$i]}" "$out")
      list[$i]=$out ;;
  esac
done
if [ ${#jetify_args[@]} -gt 0 ]; then
  mkdir -p "$target/jetified"
  java -cp "$target/jetifier/*" "$here/build/Jetify.java" "${jetify_args[@]}"
fi

res_args=(); packages=()
for aar in "${list[@]}"; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" "$target/classes")
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
IFS=':' read -r -a list <<< "$test_aars"
for aar in "${list[@]}"; do
  [ -n "$aar" ] && unpack "$aar" "$target/test-classes" > /dev/null
done

# The project's own R packages (the libraries it was made of) share the app's resources.
packages+=(com.briribex.kdanbrushlib com.briribex.cloud com.briribex.common
  com.briribex.kdan_others_library_for_android com.briribex.admanager)
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$here/src/main/assets" ] && assets=(-A "$here/src/main/assets")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$here/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$here/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --output-text-symbols "$target"
