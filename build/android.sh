#!/bin/bash
# Puts the AARs that Maven copied to target/aar/{main,test} on the class paths and compiles the app's
# resources with every AAR's res/ into R.java (app and AAR packages) and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES_ARGS=()
PACKAGES=()
for scope in main test; do
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ $scope = test ] && [ -e "$T/aar/main/$name.aar" ]; then continue; fi
    dir=$T/aar-unpacked/$name
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*' >/dev/null 2>&1
    done
    if [ $scope = main ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ "$pkg" = androidx.cardview ] && continue
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 does not know the <id name="x"/> shorthand
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        RES_ARGS+=(-S "$dir/res")
      fi
      PACKAGES+=("$pkg")
    fi
  done
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I $FRAMEWORK "${ASSETS[@]}" -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_
