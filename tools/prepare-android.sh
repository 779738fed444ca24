#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs copied to
# $BUILD/aar, puts their classes into $BUILD/classes, links the app's resources with the AARs'
# resources through Debian's aapt into R classes and $BUILD/resources.ap_, and writes
# Robolectric's test_config.properties.
set -euo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd)
BUILD=${1:-$BASE/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$BUILD/classes" "$BUILD/aar-res" "$BUILD/generated-sources/r" "$BUILD/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$BUILD"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$BUILD/aar-res/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$BUILD/classes" -x 'META-INF/*'
      unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$BUILD/classes" 2>/dev/null || true
    fi
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$BUILD/classes" -x 'META-INF/*'; done
    [ -f "$dir/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)">\s*</id>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
# Data-binding layouts are wrapped in <layout>; aapt has no data-binding step, so the copy it links
# holds each layout's root view alone (with the wrapper's namespaces), as the data-binding compiler leaves it.
rm -rf "$BUILD/res-app"; cp -r "$BASE/src/main/res" "$BUILD/res-app"
python3 - "$BUILD/res-app" <<'PY'
import glob, re, sys
for f in glob.glob(sys.argv[1] + '/layout*/*.xml'):
    s = open(f, encoding='utf-8').read()
    m = re.search(r'<layout\b([^>]*)>', s)
    if not m:
        continue
    body = re.sub(r'<data\b.*?</data>|<data\b[^>]*/>', '', s[m.end():s.rindex('</layout>')], flags=re.S)
    root = re.search(r'<([A-Za-z][\w.]*)', body)
    ns = ''.join(' ' + a for a in re.findall(r'xmlns:\w+="[^"]*"', m.group(1)) if a.split('=')[0] not in body)
    open(f, 'w', encoding='utf-8').write(s[:m.start()] + body[:root.end()] + ns + body[root.end():])
PY
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BUILD/res-app" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$BUILD/generated-sources/r" -F "$BUILD/resources.ap_" 2>&1 | tee "$BUILD/aapt.log"
[ "${PIPESTATUS[0]}" -eq 0 ] || exit 1
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$BUILD/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.driver.enterprise
PROPS
