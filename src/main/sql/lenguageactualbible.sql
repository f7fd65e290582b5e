-- The database asset: the 66 books, their 1189 chapters, and a few sample chapters with verses
-- and section headings. The verse texts are short sample lines written for this file.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('es_ES');

CREATE TABLE livro (codigo INTEGER PRIMARY KEY, numero INTEGER, titulo TEXT);
CREATE TABLE capitulo (codigo INTEGER PRIMARY KEY, numero INTEGER, titulo TEXT, codigo_livro INTEGER REFERENCES livro (codigo));
CREATE TABLE versiculo (codigo INTEGER PRIMARY KEY, numero INTEGER, texto TEXT, anotacao TEXT,
    destaque INTEGER NOT NULL DEFAULT 0, codigo_capitulo INTEGER REFERENCES capitulo (codigo));
CREATE TABLE titulo (codigo_capitulo INTEGER REFERENCES capitulo (codigo), posicao INTEGER, texto TEXT);

CREATE TEMP TABLE total_capitulos (numero INTEGER, titulo TEXT, capitulos INTEGER);
INSERT INTO total_capitulos VALUES
(1,'Génesis',50),(2,'Éxodo',40),(3,'Levítico',27),(4,'Números',36),(5,'Deuteronomio',34),
(6,'Josué',24),(7,'Jueces',21),(8,'Rut',4),(9,'1 Samuel',31),(10,'2 Samuel',24),
(11,'1 Reyes',22),(12,'2 Reyes',25),(13,'1 Crónicas',29),(14,'2 Crónicas',36),(15,'Esdras',10),
(16,'Nehemías',13),(17,'Ester',10),(18,'Job',42),(19,'Salmos',150),(20,'Proverbios',31),
(21,'Eclesiastés',12),(22,'Cantares',8),(23,'Isaías',66),(24,'Jeremías',52),(25,'Lamentaciones',5),
(26,'Ezequiel',48),(27,'Daniel',12),(28,'Oseas',14),(29,'Joel',3),(30,'Amós',9),
(31,'Abdías',1),(32,'Jonás',4),(33,'Miqueas',7),(34,'Nahúm',3),(35,'Habacuc',3),
(36,'Sofonías',3),(37,'Hageo',2),(38,'Zacarías',14),(39,'Malaquías',4),(40,'Mateo',28),
(41,'Marcos',16),(42,'Lucas',24),(43,'Juan',21),(44,'Hechos',28),(45,'Romanos',16),
(46,'1 Corintios',16),(47,'2 Corintios',13),(48,'Gálatas',6),(49,'Efesios',6),(50,'Filipenses',4),
(51,'Colosenses',4),(52,'1 Tesalonicenses',5),(53,'2 Tesalonicenses',3),(54,'1 Timoteo',6),(55,'2 Timoteo',4),
(56,'Tito',3),(57,'Filemón',1),(58,'Hebreos',13),(59,'Santiago',5),(60,'1 Pedro',5),
(61,'2 Pedro',3),(62,'1 Juan',5),(63,'2 Juan',1),(64,'3 Juan',1),(65,'Judas',1),
(66,'Apocalipsis',22);

INSERT INTO livro (codigo, numero, titulo) SELECT numero, numero, titulo FROM total_capitulos ORDER BY numero;

INSERT INTO capitulo (numero, titulo, codigo_livro)
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 150)
SELECT n.i, 'Capítulo ' || n.i, t.numero FROM total_capitulos t JOIN n ON n.i <= t.capitulos ORDER BY t.numero, n.i;

-- Génesis 1 is chapter 1, Génesis 2 chapter 2, Salmos 1 chapter 479, Juan 1 chapter 998
INSERT INTO versiculo (numero, texto, codigo_capitulo) VALUES
(1, 'Este es un texto de muestra: la luz entra por la ventana de la casa.', 1),
(2, 'La casa estaba a oscuras hasta que alguien encendió una lámpara.', 1),
(3, 'Luz para la mesa, luz para el patio y luz para el camino.', 1),
(4, 'Por la tarde los niños jugaron en el patio y nadie tuvo frío.', 1),
(5, 'Al caer la noche, la familia cenó junta y apagó la LUZ.', 1),
(1, 'El segundo texto de muestra habla de un huerto con muchos árboles.', 2),
(2, 'Un río pequeño cruzaba el huerto y regaba cada planta.', 2),
(3, 'Junto al río había un camino de piedras blancas.', 2),
(1, 'Feliz quien elige el buen camino y escucha consejo.', 479),
(2, 'Es como un árbol junto al agua, que da fruto a su tiempo.', 479),
(3, 'El mal camino, en cambio, se pierde como polvo en el viento.', 479),
(1, 'En este capítulo de muestra se cuenta una historia sencilla.', 998),
(2, 'Una palabra amable puede cambiar el día de una persona.', 998),
(3, 'La luz de una vela basta para leer una carta.', 998),
(4, 'Quien encuentra el camino se lo enseña a los demás.', 998);

INSERT INTO titulo (codigo_capitulo, posicao, texto) VALUES
(1, 1, 'La casa y la lámpara'),
(1, 4, 'La tarde y la noche'),
(2, 1, 'El huerto'),
(479, 1, 'Dos caminos'),
(998, 1, 'Una historia sencilla');
