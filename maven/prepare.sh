#!/usr/bin/env bash
# Build step of the app module (generate-sources):
#  1. copies src/main/java into target/main-src, leaving out the files that excluded-sources.txt names;
#  2. makes R for the app and its libraries with Debian's aapt, and the resources.ap_ Robolectric loads;
#  3. writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
root=$(cd "$1" && pwd); target=$2; libres=$3
here=$(cd "$(dirname "$0")" && pwd)

rm -rf "$target/main-src" "$target/generated-sources/r"
mkdir -p "$target/main-src" "$target/generated-sources/r" "$target/generated-test-config/com/android/tools"
mapfile -t patterns < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$here/excluded-sources.txt" | grep -v '^$' || true)
(cd "$root/src/main/java" && find . -type f | sed 's|^\./||' | sort) | while read -r file; do
    for pattern in "${patterns[@]}"; do
        # shellcheck disable=SC2053
        [[ "$file" == com/valrevel/app/$pattern ]] && continue 2
    done
    echo "$file"
done > "$target/main-src.list"
tar -C "$root/src/main/java" -cf - -T "$target/main-src.list" | tar -C "$target/main-src" -xf -

resdirs=(-S "$root/src/main/res")
for dir in "$libres"/*/res; do resdirs+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${resdirs[@]}" \
    --extra-packages "$(paste -sd: "$libres/packages.txt")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/generated-test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.valrevel.app
PROPS
