#!/usr/bin/env bash
# Puts the AARs' classes on Maven's class paths and makes R and resources.apk with Debian's aapt.
# Usage: android-resources.sh TARGET_DIR APP_PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
target=$1 app=$2 framework=$3
base=$(cd "$target/.." && pwd)
aars="$target/aar"
gen="$target/generated-sources/aapt"
assets="$target/merged-assets"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$gen"
rm -rf "$assets" && mkdir -p "$assets"

res_args=() packages=()
unpack() { # list-file classes-dir
  [ -s "$1" ] || return 0
  { tr ":" "\n" < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$aars/$name"
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      touch "$dir/.done"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d "$2" -x 'META-INF/*'; done
    echo "$dir"
  done
}
main_dirs=$(unpack "$target/aar-main.txt" "$target/classes")
unpack "$target/aar-test.txt" "$target/test-classes" > /dev/null

for dir in $main_dirs; do
  if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$app" ] && packages+=("$pkg")
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$gen" -F "$target/resources.apk" -S "$base/src/main/res" "${res_args[@]}" -A "$assets"

# The app's R keeps final fields (for @BindView and switch cases); its type classes lose `final`
# so that each library's R can extend them and share the app's ids.
rfile="$gen/${app//.//}/R.java"
sed -i 's/public static final class \([a-z]*\) {/public static class \1 {/' "$rfile"
types=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$rfile")
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  out="$gen/${pkg//.//}"
  mkdir -p "$out"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app.R.$t {}"; done
    echo "}"
  } > "$out/R.java"
done
