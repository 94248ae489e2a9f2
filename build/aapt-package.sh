#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources):
#  1. unpacks each AAR that maven-dependency-plugin:copy-dependencies copied
#       target/aar-files/main/*.aar -> target/aar/main/<file>/   (compile/runtime AARs)
#       target/aar-files/test/*.aar -> target/aar/test/<file>/   (test AARs, e.g. androidx.test:monitor)
#  2. unzips their classes.jar (and libs/*.jar) into target/classes resp. target/test-classes,
#     which are on the compile / test / exec:java class paths
#  3. runs Debian's aapt (v1) over src/main/res + every AAR's res/ (as overlays):
#       - R.java for the app package and for every AAR package that has resources
#         (--extra-packages), into target/generated-sources/r
#       - the binary resource apk target/aapt/resources.ap_ that Robolectric loads
#
# Usage: aapt-package.sh BASEDIR BUILD_DIR
# Needs: apt-get install -y aapt android-framework-res unzip   (without unzip: the JDK's `jar`, slower)
set -euo pipefail

basedir=$1
build=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}
jar=${JAVA_HOME:+$JAVA_HOME/bin/}jar
command -v "$jar" >/dev/null 2>&1 || jar=jar

# extract ZIP $1 into dir $2: Info-ZIP's unzip if present (fast), else the JDK's jar (one JVM each)
extract() {
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && "$jar" xf "$1")
  fi
}

if ! command -v "$aapt" >/dev/null 2>&1; then
  echo "aapt-package.sh: '$aapt' not found; run: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
if [ ! -f "$framework" ]; then
  echo "aapt-package.sh: $framework missing; run: apt-get install -y android-framework-res" >&2
  exit 1
fi

classes=$build/classes
test_classes=$build/test-classes
gen_dir=$build/generated-sources/r
apk_out=$build/aapt/resources.ap_
mkdir -p "$classes" "$test_classes" "$build/aar/main" "$build/aar/test"

# --- 1 + 2: unpack AARs, put their classes where javac/kotlinc/surefire/exec look --------------
unpack() { # $1 = dir of .aar files, $2 = unpack root, $3 = classes dir
  local f name dir j
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    dir=$2/$name
    # markers in both places, so that deleting either target/aar or target/classes redoes it
    if [ ! -f "$dir/.unpacked" ] || [ ! -f "$3/META-INF/aars/$name" ] || [ "$f" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      extract "$f" "$dir"
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] || continue
        extract "$j" "$3"
      done
      mkdir -p "$3/META-INF/aars"
      touch "$dir/.unpacked" "$3/META-INF/aars/$name"
    fi
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}
unpack "$build/aar-files/main" "$build/aar/main" "$classes"
unpack "$build/aar-files/test" "$build/aar/test" "$test_classes"

# --- 3: aapt ------------------------------------------------------------------------------
# App resources first: with several -S the first match (left to right) wins and the
# later ones are overlays (--auto-add-overlay lets them add new names).
res_args=(-S "$basedir/src/main/res")
packages=()
for dir in "$build"/aar/main/*/; do
  dir=${dir%/}
  [ -f "$dir/AndroidManifest.xml" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # an R class only for libraries that have resources (non-empty R.txt); the others'
  # classes never reference an R
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# the app's own library module imports its R under its own package: the same ids again
packages+=(com.veldato.module.common)
extra_packages=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

asset_args=()
if [ -d "$basedir/src/main/assets" ]; then
  asset_args=(-A "$basedir/src/main/assets") # Robolectric 4.18 reads assets from the apk only
fi

rm -rf "$gen_dir"
mkdir -p "$gen_dir" "$(dirname "$apk_out")"

"$aapt" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen_dir" \
  --extra-packages "$extra_packages" \
  --output-text-symbols "$(dirname "$apk_out")" \
  -F "$apk_out"

echo "aapt-package.sh: $((${#res_args[@]} / 2)) res dirs; R for the app and $(tr ':' '\n' <<<"$extra_packages" | wc -l) library packages; $apk_out"
