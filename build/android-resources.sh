#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project's root. It
#  1. lays out the sources that compile: src/main/java less the files in build/sources-out.txt, and stubs/;
#  2. puts each AAR's classes.jar on the class path (unpacked into target/classes, the test AARs' into
#     target/aar-test-classes), since Maven puts no AAR on a class path;
#  3. makes R (jp.symetix.viewerapp.R and each AAR's R) and the resource package with Debian's aapt;
#  4. writes the test_config.properties through which Robolectric finds the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
src="$target/build-src"

rm -rf "$src"
mkdir -p "$src"
cp -r src/main/java/. "$src/"
[ -d stubs ] && cp -r stubs/. "$src/"
find "$src" -name '*.md' -delete
while IFS= read -r line || [ -n "$line" ]; do
    line="${line%%#*}"
    line="$(echo "$line" | xargs)"
    [ -n "$line" ] || continue
    rm -f "$src/$line"
done < build/sources-out.txt

# Each AAR once: its classes.jar unpacked into $2, its res/ and manifest kept in target/aar/<name>/.
unpack() {  # $1: folder of AARs, $2: where their classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir="$target/aar/$(basename "$aar" .aar)"
        [ -f "$dir/.done" ] && continue
        rm -rf "$dir"
        unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
        # A test AAR that main has too is on the class path already.
        if [ -f "$dir/classes.jar" ] && { [ "$1" = "$target/aar/main" ] || [ ! -f "$target/aar/main/$(basename "$aar")" ]; }; then
            unzip -qo "$dir/classes.jar" -d "$2"
            unzip -Z1 "$dir/classes.jar" | sed "s|^|$2/|" >> "$target/aar/classes.list"
        fi
        [ -d "$dir/res" ] && python3 build/aar-res.py "$dir/res"
        touch "$dir/.done"
    done
}
# What an earlier build compiled from a file now left out must not stand in for it: target/classes keeps only
# the AARs' classes.
if [ -f "$target/aar/classes.list" ] && [ -d "$target/classes" ]; then
    find "$target/classes" -type f | sort | comm -23 - <(sort -u "$target/aar/classes.list") | xargs -r rm -f
fi
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/aar-test-classes"

res_args=(-S src/main/res)
packages=()
for aar in "$target"/aar/main/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    manifest="$dir/AndroidManifest.xml"
    [ -f "$manifest" ] || continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

mkdir -p "$target/classes/com/android/tools"
root=$(pwd)
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=jp.symetix.viewerapp
PROPS
