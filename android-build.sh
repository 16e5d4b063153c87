#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, called from pom.xml (README: "How it builds").
#   prepare:   unpacks the AARs (classes into target/classes or target/test-classes), makes R and the
#              resource apk with Debian's aapt, writes Robolectric's test_config.properties, and copies
#              the app's Kotlin into target/kapt-src for kapt.
#   generated: puts the checked-in Dagger/Hilt-generated Java in place of kapt's copies of the same
#              classes, but for WeatherViewModel_HiltModules*, whose format this Hilt can't use.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target

case "$1" in
prepare)
  rm -rf "$T/classes" "$T/test-classes" "$T/aar-x" "$T/r" "$T/kapt-src"
  mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-x" "$T/r" "$T/kapt-src"
  res=() pkgs=()
  for scope in compile test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for aar in "$T/aar/$scope"/*.aar; do
      d=$T/aar-x/$(basename "$aar" .aar)
      unzip -qo "$aar" -d "$d"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'
      done
      if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
        # aapt 10 (API 29) reads neither <id/> tags in values nor android:lStar (API 31).
        find "$d/res" -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' \
          -e '/<attr name="android:lStar"\s*\/>/d' -e 's/ android:lStar="[^"]*"//' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
      fi
    done
  done
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/r" -F "$T/resources.apk" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
  # androidx.core reads R.styleable.ColorStateListItem_android_lStar: the same index as its lStar.
  find "$T/r" -name R.java -exec sed -i \
    's/^\(\s*\)public static final int ColorStateListItem_lStar\s*=\s*\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' {} +
  javac -nowarn -d "$T/classes" $(find "$T/r" -name R.java)
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.meltavia.weather\n' \
    "$PWD/src/main/AndroidManifest.xml" "$T/resources.apk" > "$T/test-classes/com/android/tools/test_config.properties"
  (cd src/main/java && find . -name '*.kt' -exec cp --parents {} "$T/kapt-src/" \;)
  ;;
generated)
  (cd src/main/java && find . -name '*.java' ! -name 'WeatherViewModel_HiltModules*' \
    -exec cp --parents {} "$T/generated-sources/kapt/compile/" \;)
  ;;
esac
