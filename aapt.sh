#!/bin/sh
# Run by Maven: unpacks the AARs into target/classes, links all resources with aapt, compiles R.
set -e
T=target; A=$T/aar; G=$T/gen
rm -rf $A $G $T/res; mkdir -p $A $G $T/classes $T/test-classes/com/android/tools
# aapt v1 knows no res/navigation: the graph goes in as an xml resource.
cp -r src/main/res $T/res; mv $T/res/navigation/* $T/res/xml; rmdir $T/res/navigation
sed -i 's#@navigation/#@xml/#' $T/res/layout/*.xml
res=""; pkgs=""
for f in $T/dependency/*.aar; do
  d=$A/$(basename $f .aar); unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -d $d/res ] || continue
  find $d/res -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name=#<item type="id" name=#g;
    s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
  res="$res -S $d/res"; pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/res $res --extra-packages ${pkgs#:} \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_ -J $G
javac -nowarn -d $T/classes $(find $G -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/app.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
