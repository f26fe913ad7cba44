#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AndroidX AARs' classes on the class path
# and links the app's resources with every AAR's resources into one resource APK (Debian's aapt).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/res" "$T/generated-sources/r"

res_args=() packages=()
for aar in "$T"/aar/main/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar 'libs/*' -d "$T/res/$name.unpacked" 2>/dev/null || true
  for jar in "$T/res/$name.unpacked"/classes.jar "$T/res/$name.unpacked"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if unzip -l "$aar" 'res/*' >/dev/null 2>&1; then
    rm -rf "$T/res/$name"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$T/res/$name"
    # aapt1 reads neither <id name="x"/> nor the android:lStar attribute of current AARs
    find "$T/res/$name/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    res_args+=(-S "$T/res/$name/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$T/res/$name/AndroidManifest.xml" | head -n 1)")
  fi
done

for aar in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] && continue
  dir="$T/res/test-$(basename "$aar" .aar)"
  unzip -qo "$aar" classes.jar 'libs/*' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/test-classes"
  done
done

# The app's own R stays hand-written (src/main/java/app/braverix/sleep/R.java, ids pinned by
# res/values/public.xml): aapt writes the libraries' R classes only.
first=${packages[0]}
extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$FRAMEWORK" -F "$T/uykucu.ap_" -J "$T/generated-sources/r" \
  --custom-package "$first" --extra-packages "$extra" --output-text-symbols "$T"
# R.styleable.ColorStateListItem_android_lStar went with the attribute: alias it to the library's own lStar
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's#^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \3;#' {} +
