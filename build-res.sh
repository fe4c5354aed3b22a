#!/usr/bin/env bash
# Run by Maven before compiling: unpacks each support library .aar copied to target/aars (its
# classes into target/classes, its res/ for aapt) and Robolectric's androidx.test .aars (classes
# into target/test-classes), then has aapt write R for the app and for each
# support package, and the resource apk (with the assets) that Robolectric loads.
set -e
cd target
mkdir -p classes test-classes generated-sources/r
for aar in test-aars/*.aar; do
    unzip -qo "$aar" classes.jar -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d test-classes -x 'META-INF/*'
done
res=() packages=()
for aar in aars/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F homonym.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
