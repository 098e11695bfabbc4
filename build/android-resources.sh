#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every AAR dependency in one folder
# for javac and the tests, then lets Debian's aapt make R (for the app, its sub-packages and every
# library) and the resource APK that Robolectric loads.
set -euo pipefail
base=$1; target=${2:-$base/target}
aars=$target/aars; out=$target/aar; classes=$target/aar-classes; gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $framework ] || { echo "needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)"; exit 1; }
rm -rf "$out" "$gen"; mkdir -p "$out" "$classes" "$gen"
resdirs=(); packages=(org.syvitro.video.storybeat.imageselector org.syvitro.video.storybeat.baseutils org.syvitro.video.storybeat.rate)
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/$name
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # pl.droidsonroids.gif keeps its own R (attr and styleable) in src/main/java, with ids pinned in public.xml.
  if [ -s "$dir/R.txt" ] && [ "$package" != pl.droidsonroids.gif ]; then packages+=("$package"); fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I $framework -J "$gen" -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=org.syvitro.video.storybeat
PROPS
