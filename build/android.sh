#!/usr/bin/env bash
# Android build step for Maven (generate-sources): unpacks the AARs that Maven copied, puts their
# classes on the class path (old support-library names mapped to androidx, as Jetifier does),
# compiles src/main/res with each AAR's res through Debian's aapt into R classes and a resource
# apk, and points Robolectric at that apk.
# Usage: build/android.sh <build directory>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
work=$target/aar
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=com.ixbevia.baselib

# $1: an aar, $2: where its classes go
unpack() {
    local name dir jar
    name=$(basename "$1" .aar)
    dir=$work/$name
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        if [[ $name != androidx.* ]] && [ "$(unzip -p "$jar" | grep -ac 'android/support/')" != 0 ]; then
            java -jar /usr/share/java/jarjar.jar process "$base/build/jetifier.rules" "$jar" "$jar.jetified"
            jar=$jar.jetified
        fi
        unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
}

for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
done
# AARs that only the tests use (Robolectric's androidx.test ones)
for aar in "$target"/aars-test/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --debug-mode \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"

echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
# R classes are compiled here, ahead of Kotlin, which resolves the AARs' own classes wrongly when
# their packages also have R sources.
javac -nowarn -source 8 -target 8 -d "$target/classes" $(find "$gen" -name R.java) 2>&1 | grep -v '^warning' || true
