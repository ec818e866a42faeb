#!/usr/bin/env bash
# Run by the pom (maven-antrun-plugin, generate-sources): unpacks the AndroidX and other .aar
# dependencies, puts their classes on the compile and test classpath, and runs Debian's aapt over the
# app's resources and the aars' to make R for every package the code names, and the resource apk that
# Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
aars="$TARGET/aar"
mkdir -p "$aars" "$TARGET/classes" "$TARGET/test-classes" "$R_DIR"

unpack() { # unpack <aar> <classes dir>: prints the unpacked folder
  local name dir
  name=$(basename "$1" .aar)
  dir="$aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    # aapt 10 refuses three forms of newer aars' res/values
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    # Kotlin finds an aar's top-level functions (core-ktx's contentValuesOf) through its .kotlin_module
    [ -f "$jar" ] && { unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$2" >/dev/null 2>&1 || true; }
  done
  echo "$dir"
}

res_args=(-S src/main/res)
extra="$R_PACKAGES"
for aar in $MAIN_AARS; do
  dir=$(unpack "$aar" "$TARGET/classes")
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
for aar in $TEST_AARS; do
  unpack "$aar" "$TARGET/test-classes" >/dev/null
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk \
  -J "$R_DIR" -F "$RESOURCE_APK" --custom-package "$APP_PACKAGE" --extra-packages "$extra"
