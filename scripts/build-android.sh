#!/usr/bin/env bash
# Android's part of the build, run by Maven (pom.xml) in generate-sources:
#  - unpacks each AAR that Maven copied to aar-files/ and puts its classes on the class path
#  - pins in res/values/public.xml each resource that R.java names and the build holds, to R.java's number
#  - compiles the resources (src/main/res and each unpacked AAR's res/) with aapt into the APK Robolectric loads,
#    writing the R of the manifest package and of each library with resources
#  - writes com/android/tools/test_config.properties for Robolectric
#  - builds native-lib (src/main/cpp) for this machine
set -euo pipefail
out=$1 framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"

unpack() { # unpack AAR_FOLDER TO_FOLDER CLASSES_FOLDER
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    dir=$2/$(basename "$f" .aar)
    [ "$dir" -nt "$f" ] && continue
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$f" -d "$dir"
    # aapt1 knows <item type="id">, not the <id> tag of newer AARs; framework-res.apk has no android:lStar
    # (API 31), so androidx.core's ColorStateListItem gets an attr of its own under the same R name
    if [ -d "$dir/res" ]; then find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
    done
  done
}
unpack "$out/aar-files/main" "$out/aars" "$out/classes"
unpack "$out/aar-files/test" "$out/test-aars" "$out/test-classes"

python3 scripts/public_xml.py src/main/java/com/example/test/R.java src/main/res "$out"/aars/*/res > "$out/public.xml.new"
cmp -s "$out/public.xml.new" src/main/res/values/public.xml || cp "$out/public.xml.new" src/main/res/values/public.xml

res_args=(-S src/main/res) extra=()
for aar in "$out"/aars/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  res_args+=(-S "$aar/res")
  extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
asset_args=(); [ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${extra[*]}")" -F "$out/resources.ap_"
python3 scripts/swap_types.py 1 4 "$out/resources.ap_" $(find "$out/generated-sources/r" -name R.java)

mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.creative.jesus.stikcer
PROPS

# Dagger's processor runs on the component each build (pom.xml, dagger-component): the modules it reads may have changed
rm -f "$out"/classes/com/example/test/ApplicationClass_HiltComponents*.class

mkdir -p "$out/native"
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$out/native/libnative-lib.so" src/main/cpp/*.c
