#!/bin/bash
# Build step (called by pom.xml in generate-sources): unpacks each AAR that Maven copied to
# target/aars, puts its classes into target/classes, and links src/main/res with every AAR's res/
# through Debian's aapt into target/app.ap_, writing an R class for the app, com.mirevik.protocal
# and each AAR's package.
set -e
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r
pkgs=com.mirevik.protocal
res="-S src/main/res"
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f $j ]; then unzip -qo $j -x 'META-INF/*' -d $t/classes; fi
  done
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/app.ap_ -0 "" --extra-packages $pkgs
