{"name": "Clock", "icon": "icon.png", "router": {"index": "main", "pages": {"main": {"page": "main.js", "theme": {"backgroundColor": "#ffffff"}, "permission": ""}}}}
