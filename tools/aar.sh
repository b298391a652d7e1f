#!/bin/bash
# Run by the pom (generate-sources, maven-antrun-plugin) after maven-dependency-plugin copied every
# AAR to target/aar/. Needs Debian's aapt (v1) and android-framework-res (API 29).
#  1. Jetifier (android.support -> androidx, like Gradle's enableJetifier) over every AAR;
#  2. each AAR's classes.jar (+ libs/*.jar) goes into target/classes;
#  3. aapt over src/main/res + each AAR's res/: R.java for the app package and, with the same ids,
#     for the app's module packages and each AAR's package; R2 (ButterKnife's copy) beside each R;
#     the resources apk for Robolectric's binary resources mode;
#  4. Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/jetified" "$T/aapt-ids/values"

ARGS=()
for aar in "$T"/aar/*.aar; do ARGS+=("$aar" "$T/jetified/${aar##*/}"); done
java -cp "$PLUGIN_CP" tools/Jetify.java "${ARGS[@]}"

S=(-S src/main/res); P=()   # first -S wins: the app's res overrides the libraries'
for aar in "$T"/jetified/*.aar; do
  d=$T/aar/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && jar xf "$j"); done
  if [ -d "$d/res" ]; then
    # aapt v1 links against API 29: drop -v30+ folders; it knows neither <id name=".."/>,
    # nor a format on android: attrs in a declare-styleable, nor fractions in <dimen>
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    S+=(-S "$d/res")
  fi
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# the app's own modules share the app's resources
P+=(com.quavafen.weather com.quavafen.calendar com.obraren.sceneadsdk com.obraren.gamesupport com.obraren.stepaward.business)
# aapt v1 wants an id defined before a layout refers to it as @id/x: declare every @+id up front
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$T"/aar/*/res | sort -u |
  sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > "$T/aapt-ids/values/ids.xml"
S+=(-S "$T/aapt-ids")

A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd: -)" \
  -F "$T/resources.ap_"

# R2: ButterKnife's copy of R for the modules whose annotations use it (same ids)
for pkg in com/quavafen/weather com/quavafen/calendar; do
  sed -e 's/\bclass R\b/class R2/' -e 's/\bR()/R2()/' "$T/generated-sources/r/$pkg/R.java" > "$T/generated-sources/r/$pkg/R2.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
PROPS
