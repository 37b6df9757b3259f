#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes to target/classes, res/ to aapt) and compiles the app's
# resources with Debian's aapt into target/resources.ap_ and the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-r
res=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 does not take some aapt2-era syntax.
            find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
                -e 's#"@id/#"@+id/#g'
        fi
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case "$pkg" in
        ""|androidx.cardview|androidx.recyclerview) ;;
        *) [ -d "$dir/res" ] && packages+=("$pkg") ;;
    esac
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf $T/generated-r && mkdir -p $T/generated-r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $FRAMEWORK \
    -J $T/generated-r --extra-packages "$extra" -F $T/resources.ap_
find $T/generated-r -name '*.java' > $T/generated-r.txt
javac -nowarn -d $T/classes @$T/generated-r.txt
