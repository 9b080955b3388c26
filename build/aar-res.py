#!/usr/bin/env python3
"""Makes an AAR's res/ (written for aapt2) readable by Debian's aapt (v1), changing no resource:
<id> tags become <item type="id">, an attribute named twice in one declare-styleable is kept once, an android: attribute
there loses its format (which would define it anew), framework attributes newer than API 29 are
left out, and an id that a layout names before it is declared (@id/) is declared where named (@+id/)."""
import pathlib, re, sys

# Framework attributes newer than Debian's framework-res (API 29). In a styleable each becomes a local
# attribute named android_X, whose R field (Styleable_android_X) is the one the library's code reads; set
# in a resource file, it is left out.
NEWER = ["lStar"]

for path in pathlib.Path(sys.argv[1]).rglob("*.xml"):
    text = original = path.read_text(encoding="utf-8")
    if path.parent.name.startswith("values"):
        text = text.replace("<id name=", '<item type="id" name=')

        def dedupe(match):
            seen = set()

            def once(attr):
                name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
                if name in seen:
                    return ""
                seen.add(name)
                return attr.group(0)

            return re.sub(r"<attr\b[^>]*/>", once, match.group(0))

        # An android: attribute is only named in a styleable: a format there would define it anew.
        text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
        text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)
        for name in NEWER:
            if '<attr name="android:%s"/>' % name in text:
                text = text.replace('<attr name="android:%s"/>' % name, '<attr name="android_%s"/>' % name)
                text = text.replace("<resources>", '<resources>\n    <attr name="android_%s" format="float"/>' % name, 1)
    else:
        text = text.replace('"@id/', '"@+id/')
    for name in NEWER:
        text = re.sub(r'\s+android:%s="[^"]*"' % name, "", text)
    if text != original:
        path.write_text(text, encoding="utf-8")
