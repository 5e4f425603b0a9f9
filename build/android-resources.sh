#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files: their classes go to
# target/classes (androidx.test ones to target/test-classes, for Robolectric), their resources and
# packages go to Debian's aapt, which makes R (final ids) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" src/main/res src/main/assets
res_args=()
packages=()
for aar in "$T"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    dest="$T/classes"
    case "$name" in androidx.test.*) dest="$T/test-classes" ;; esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$dest"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -A src/main/assets \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"
