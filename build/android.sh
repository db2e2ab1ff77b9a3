#!/usr/bin/env bash
# The Android Gradle plugin's part of the build, for Maven: unpacks the AARs that
# dependency:copy-dependencies put in target/aar, puts their classes on the class path
# (target/classes), links the resources with Debian's aapt into target/resources.ap_, compiles the
# libraries' R classes and tells Robolectric where the manifest and resources are.
set -euo pipefail
base=$(cd "$1" && pwd)
t=$base/target
rm -rf "$t/aar-x" "$t/r-gen"
mkdir -p "$t/aar-x" "$t/r-gen" "$t/classes" "$t/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$t"/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt v1 knows neither android:lStar nor the short <id name="x"/> form.
    find "$d/res" -name '*.xml' -exec sed -i -e '/android:lStar/d' \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$t/r-gen" -F "$t/resources.ap_"
# The app's own R is committed with its ids, which res/values/public.xml pins.
rm "$t/r-gen/com/example/avigarden/R.java"
javac -nowarn -d "$t/classes" $(find "$t/r-gen" -name R.java)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.example.avigarden
PROPS
