# Build step run by Maven (generate-sources): copies src/main/java less excluded-sources.txt to
# target/java, unpacks each AAR's classes and res, and links all resources with Debian's aapt,
# which writes the R classes of the app and of every library package.
set -e
t=$(realpath -m "${1:-target}")
rm -rf $t/java $t/generated-sources/r $t/aar; mkdir -p $t/java $t/classes $t/generated-sources/r $t/aar
# INCLUDE may name a file of paths that a developer's own build takes in although they are still listed
grep -vxFf "${INCLUDE:-/dev/null}" excluded-sources.txt | grep -v '^[[:space:]]*\(#\|$\)' | sed 's#^src/main/java/##' > $t/excluded.lst || true
cp -r src/main/java/. $t/java/
(cd $t/java && xargs -r rm -f < ../excluded.lst)
res=(); pk=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar); mkdir -p $d; unzip -qo $a 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d $d 2>/dev/null || true
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -x "META-INF/*" -d $t/classes 2>/dev/null || true; [ -f $j ] && unzip -qo $j "META-INF/*.kotlin_module" -d $t/classes 2>/dev/null || true; done
  [ -d $d/res ] || continue
  # aapt 1 reads older resource XML: <id> tags as items, no format on android: attrs, no lStar, @+id on first use
  find $d/res -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)" */?>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; /android:lStar/d' {} +
  find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g; /android:lStar/d' {} +
  res+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/classes/com/android/tools/test_config.properties
